/*
 * On a long-press, stores the index in notes.selectedIndex before showing the context menu,
 * because the menu's actions read that field.
 */
package com.sollalin.Shamim;

class NoteIndexChangeListener implements OnItemLongPressListener
{
	final Notes notes;
	
	NoteIndexChangeListener(Notes notes)
	{
		this.notes = notes;
	}
	
	@Override
	public void onItemLongPress(int index)
	{
		notes.selectedIndex = index;
		notes.showContextMenu();
	}
}
