package se.tormevik.washington.utils

object VoucherCodeFormatter {
    private const val GROUP = 4

    /** A voucher code as shown: upper case, in groups of four, e.g. "ABCD 1234 EF". */
    @JvmStatic
    fun format(code: String?): String =
        code.orEmpty().filterNot { it.isWhitespace() || it == '-' }.uppercase().chunked(GROUP).joinToString(" ")
}
