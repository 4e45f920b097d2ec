<?xml version="1.0" encoding="utf-8"?>
<!-- A purchase order (発注, kind 5) from Invoice.toXml as the XML document that
     InvoiceActivity.sendOrderMail attaches to the order mail (PURCHASS_ORDER_SOJ.xml): buyer,
     supplier, optional delivery address, and the lines with amounts as plain numbers. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="utf-8" indent="yes"/>
	<xsl:template match="/invoice">
		<purchaseOrder>
			<orderNumber><xsl:value-of select="denid"/></orderNumber>
			<orderDate><xsl:value-of select="date"/></orderDate>
			<xsl:if test="arriveDate != '0000-00-00'">
				<arriveDate><xsl:value-of select="arriveDate"/></arriveDate>
			</xsl:if>
			<delayedBillWeeks><xsl:value-of select="delayedBill"/></delayedBillWeeks>
			<buyer>
				<name><xsl:value-of select="normalize-space(concat(sendFrom/corp, ' ', sendFrom/branch, ' ', sendFrom/name))"/></name>
			</buyer>
			<supplier>
				<id><xsl:value-of select="cstm/id"/></id>
				<name><xsl:value-of select="normalize-space(concat(cstm/corp, ' ', cstm/branch, ' ', cstm/name))"/></name>
			</supplier>
			<xsl:for-each select="shipTo">
				<shipTo>
					<name><xsl:value-of select="normalize-space(concat(corp, ' ', branch, ' ', name))"/></name>
					<zip><xsl:value-of select="zip"/></zip>
					<address><xsl:value-of select="normalize-space(concat(addr1, ' ', addr2))"/></address>
					<tel><xsl:value-of select="tel"/></tel>
				</shipTo>
			</xsl:for-each>
			<lines>
				<xsl:for-each select="records/record[kamokuType = 1 or kamokuType = 20]">
					<line>
						<lineNumber><xsl:value-of select="rowNum"/></lineNumber>
						<code><xsl:value-of select="code"/></code>
						<description><xsl:value-of select="disc"/></description>
						<quantity><xsl:value-of select="translate(shippedQty, ',', '')"/></quantity>
						<unitPrice><xsl:value-of select="translate(tradePrice, ',', '')"/></unitPrice>
						<amount><xsl:value-of select="translate(total, ',', '')"/></amount>
						<note><xsl:value-of select="note"/></note>
					</line>
				</xsl:for-each>
			</lines>
			<subTotal><xsl:value-of select="translate(subTotal, ',', '')"/></subTotal>
			<tax><xsl:value-of select="translate(tax, ',', '')"/></tax>
		</purchaseOrder>
	</xsl:template>
</xsl:stylesheet>
