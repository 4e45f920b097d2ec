<?xml version="1.0" encoding="utf-8"?>
<!-- Mail text of a sales order (注文請書) from Invoice.toXml, with line amounts and the total
     including tax (the LINETOTALINCTAX setting). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="utf-8"/>
	<xsl:template match="/invoice">
		<xsl:value-of select="normalize-space(concat(cstm/corp, ' ', cstm/branch, ' ', cstm/name))"/>
		<xsl:text> 様&#10;&#10;注文請書&#10;下記の通りご注文を承りました。&#10;受注日: </xsl:text>
		<xsl:value-of select="date"/>
		<xsl:text>  No.</xsl:text>
		<xsl:value-of select="denid + 1"/>
		<xsl:text>&#10;----------------------------------------&#10;</xsl:text>
		<xsl:apply-templates select="records/record"/>
		<xsl:text>----------------------------------------&#10;合計(税込): </xsl:text>
		<xsl:value-of select="format-number(translate(subTotal, ',', '') + translate(tax, ',', ''), '#,##0')"/>
		<xsl:text>&#10;(内消費税: </xsl:text>
		<xsl:value-of select="tax"/>
		<xsl:text>)&#10;&#10;</xsl:text>
		<xsl:value-of select="normalize-space(concat(sendFrom/corp, ' ', sendFrom/branch))"/>
		<xsl:text>&#10;</xsl:text>
	</xsl:template>
	<!-- Ordered lines (kamoku 1 売上, 20 立替) with their amount and tax (subTotal); memo lines with
	     their text. -->
	<xsl:template match="record">
		<xsl:choose>
			<xsl:when test="kamokuType = 1 or kamokuType = 20">
				<xsl:value-of select="concat(code, ' ', disc, '&#10;  数量 ', shippedQty, '  単価 ', tradePrice, '  金額(税込) ', subTotal, '&#10;')"/>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="concat(disc, '&#10;')"/>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:if test="note != ''">
			<xsl:value-of select="concat('  ', note, '&#10;')"/>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
