package voucher

/** The stored voucher as SwishWorker reads it (ServiceLocator.travelDataProvider.voucher). */
typealias Voucher = VoucherInfo
