/*
 * Opens web pages through an ACTION_VIEW intent started from the stored context, either for the
 * fixed URL given at construction or for a URL that a subclass builds from a custom ID.
 */
package jp.garmerix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class AbstractWebContent implements WebContent
{
	protected Context  m_context;
	protected String   m_url;
	protected AbstractWebContent (String url, Context ctx)
	{
		m_url     = url;
		m_context = ctx;
	}
	/**
	 * Subclasses turn the ID passed to show(String) into the full URL to open.
	 */
	protected abstract String makeURL (String word);
	protected void doShow (String url)
	{
	    Intent WebIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	    m_context.startActivity(WebIntent);
	}
	@Override
	public void show ()
	{
		doShow (m_url);
	}
	@Override
	public void show (String cstmId)
	{
		doShow (makeURL(cstmId));
	}
}
