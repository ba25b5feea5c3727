package billing

/** A store product's details (model.PaymentDetail) under the name the payment screens import. */
typealias PaymentDetail = model.PaymentDetail
