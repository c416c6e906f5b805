/*
 * Orders file names by plain String.compareTo, so the order is case-sensitive by UTF-16 code unit,
 * with "B" before "a"; items that are not strings throw a ClassCastException.
 */
package com.sollalin.Shamim;

import java.util.Comparator;

class StringComparator implements Comparator
{

	final FileBrowser picker;
	
    StringComparator(FileBrowser picker)
    {
        this.picker = picker;
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareValues((String)o1, (String)o2);
    }

    public int compareValues(String file1, String file2)
    {
        return file1.compareTo(file2);
    }
    
}
