<?xml version="1.0" encoding="utf-8"?>
<!-- Mail text of a sales slip (納品書 兼 領収書) from Invoice.toXml: prices and amounts before tax,
     the tax added in the totals, then the customer's balance. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="utf-8"/>
	<xsl:template match="/invoice">
		<xsl:value-of select="normalize-space(concat(cstm/corp, ' ', cstm/branch, ' ', cstm/name))"/>
		<xsl:text> 様&#10;&#10;納品書 兼 領収書&#10;日付: </xsl:text>
		<xsl:value-of select="date"/>
		<xsl:text>  No.</xsl:text>
		<xsl:value-of select="denid + 1"/>
		<xsl:text>&#10;----------------------------------------&#10;</xsl:text>
		<xsl:apply-templates select="records/record"/>
		<xsl:text>----------------------------------------&#10;小計: </xsl:text>
		<xsl:value-of select="subTotal"/>
		<xsl:text>&#10;消費税: </xsl:text>
		<xsl:value-of select="tax"/>
		<xsl:text>&#10;合計: </xsl:text>
		<xsl:value-of select="format-number(translate(subTotal, ',', '') + translate(tax, ',', ''), '#,##0')"/>
		<xsl:text>&#10;前回残高: </xsl:text>
		<xsl:value-of select="bzan"/>
		<xsl:text>&#10;入金: </xsl:text>
		<xsl:value-of select="pay"/>
		<xsl:text>&#10;今回残高: </xsl:text>
		<xsl:value-of select="zan"/>
		<xsl:text>&#10;&#10;</xsl:text>
		<xsl:value-of select="normalize-space(concat(sendFrom/corp, ' ', sendFrom/branch))"/>
		<xsl:text>&#10;</xsl:text>
	</xsl:template>
	<!-- Sales lines (kamoku 1 売上, 20 立替) with quantity, price and amount; payments (kamoku below
	     1000) with their amount; memo lines with their text. -->
	<xsl:template match="record">
		<xsl:choose>
			<xsl:when test="kamokuType = 1 or kamokuType = 20">
				<xsl:value-of select="concat(code, ' ', disc, '&#10;  数量 ', shippedQty, '  単価 ', tradePrice, '  金額 ', total, '&#10;')"/>
			</xsl:when>
			<xsl:when test="kamokuType &lt; 1000">
				<xsl:value-of select="concat('入金 ', disc, '  ', total, '&#10;')"/>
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
