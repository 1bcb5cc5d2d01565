/*
 * Declares the callbacks a web-view request uses, each keyed by a user code, to fetch local data,
 * signatures, certificate details and extra signature parameters.
 */
package com.zalravel.android.simple.tool.web;

import java.util.Map;

public interface TztWebViewRequestListener
{
	public String getLocalData(String key);

	public String getSignature(String VerifyData, String nUserCode);

	public String getCertSN(String nUserCode);

	public String getCertDN(String nUserCode);

	public String getCertificateBase64String(String nUserCode);

	public Map<String, String> getSignatureAddParam(String nUserCode);
}
