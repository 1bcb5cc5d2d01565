package com.zalravel.android.simple.tool.web;

/**
 * Progress of the web view: StartProgress/StopProgress around a request a page sends through the
 * local server, StartPageProgress/StopPageProgress around loading a page.
 */
public interface TztWebViewProgressListener
{
	public void StartProgress();

	public void StopProgress();

	public void StartPageProgress();

	public void StopPageProgress();
}
