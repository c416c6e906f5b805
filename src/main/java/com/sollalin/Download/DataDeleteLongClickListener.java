/*
 * Long-pressing a row toggles that position's selection on the wrapped DataDelete, but only while
 * its hasDownloadable flag is set; the press is always reported as consumed.
 */
package com.sollalin.Download;

import android.view.View;
import android.widget.AdapterView;

class DataDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
        final DataDelete dataDelete;

        DataDeleteLongClickListener(DataDelete datadelete)
        {
            super();
            dataDelete = datadelete;
        }

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(dataDelete.hasDownloadable)
				dataDelete.toggleSelection(position);
			return true;
		}
    }
