package com.hp.vse.ui.glib;

/**
 * Product information shown on the exception page. Unset fields are null
 * and are left off the page.
 */
public class ProductInfo
{
	private String[] headerLines;
	private String productName;
	private String operatingSystem;
	private String version;
	private String buildId;

	public ProductInfo()
	{
	}

	/**
	 * Extra lines shown below the product details.
	 */
	public String[] getHeaderLines()
	{
		return headerLines;
	}

	public void setHeaderLines(String[] headerLines)
	{
		this.headerLines = headerLines;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getOperatingSystem()
	{
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem)
	{
		this.operatingSystem = operatingSystem;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getBuildId()
	{
		return buildId;
	}

	public void setBuildId(String buildId)
	{
		this.buildId = buildId;
	}
}
