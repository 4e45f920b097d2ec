/*
 * Runnable that starts a PreListActivity search, passing a null view.
 */
package jp.garmerix.bizrails;

class OnSpeackComp implements Runnable
{
	PreListActivity m_pa;
	OnSpeackComp(PreListActivity pa)
	{
		m_pa = pa;
	}
	@Override
	public void run() 
	{
		m_pa.onSearchClick(null);
	}
}
