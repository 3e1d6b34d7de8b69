/*
 * One list row: a name plus whether it is shown as checked. It is Serializable so a list of rows
 * can travel as an Intent extra.
 */
package brilenex.listview_dialog_itemchecked;

import java.io.Serializable;

public class ItemCheckedModel implements Serializable{
	public String name ;
	public boolean isChecked ;
	public ItemCheckedModel(String name , boolean checked) {
		this.name = name;
		isChecked = checked;
	}
}
