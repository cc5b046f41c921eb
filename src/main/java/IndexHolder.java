/**
 * Keeps a text index and answers font height and string width queries with it: a negative index
 * goes to TextUtils with -1, otherwise to the held IndexTable.
 */
public final class IndexHolder 
{
	public IndexTable store = new IndexTable();
	public int index;
	
	public final void setIndex(final int i)
	{
		this.index = i;
		if (i >= 0)
		{
			this.store.index = i;
		}
	}

	public final int getHeight()
	{
		if(this.index < 0) 
		{
			return TextUtils.fontHeight(-1);
		}
		
		return this.store.getFontHeight();
	}

	public final int stringWidth(final String string)
	{
		if(this.index < 0) 
		{
			return TextUtils.stringWidth(-1, string);
		}
		
		return this.store.getStringWidth(string);
	}

}
