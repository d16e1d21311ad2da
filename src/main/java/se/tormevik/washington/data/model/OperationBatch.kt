/*
 * Carries a token with a list of operation steps, both empty by default.
 */
package se.tormevik.washington.data.model

class OperationBatch : BaseModel() {

    var token: String = ""

    var operations: List<OperationStep> = emptyList()
}
