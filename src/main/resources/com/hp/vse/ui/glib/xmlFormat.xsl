<?xml version="1.0" encoding="UTF-8"?>
<!--
  Writes the page DOM built by the gadgets as HTML 4: an identity copy with
  the html output method. The html method keeps script text unescaped, writes
  empty elements such as script with a closing tag, and writes attributes
  without a value as boolean attributes.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <!-- Set by XMLTransform; output is not indented. -->
  <xsl:param name="indent-increment" select="''"/>

  <xsl:output method="html" encoding="UTF-8" indent="no"
      doctype-public="-//W3C//DTD HTML 4.01 Transitional//EN"
      doctype-system="http://www.w3.org/TR/html4/loose.dtd"/>

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>

  <!-- A text node holding the literal "&nbsp;" is written as a non-breaking space. -->
  <xsl:template match="text()[. = '&amp;nbsp;']">
    <xsl:text>&#160;</xsl:text>
  </xsl:template>

</xsl:stylesheet>
