package se.tormevik.washington.configuration

import java.math.BigDecimal
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.purchase.PurchaseItem
import se.tormevik.washington.vouchers.VoucherPaymentType

/**
 * One purchase item per payment type of the purchase: vouchers pay the voucher deduction, any
 * other type what is left (VAT included).
 */
fun List<PaymentConfig>.toPurchaseItems(priceCalculation: PriceCalculation): List<PurchaseItem> =
    mapNotNull { paymentType ->
        if (paymentType is VoucherPaymentType) {
            paymentType.createPurchaseItem(priceCalculation.getVoucherDeduction(), BigDecimal.ZERO, false)
        } else {
            paymentType.createPurchaseItem(
                priceCalculation.amountIncVat,
                priceCalculation.amountIncVat.subtract(priceCalculation.amountExVat),
                false
            )
        }
    }
