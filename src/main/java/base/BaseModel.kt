package base

/** The backend response base under the name the verification models use. */
typealias BaseModel = se.tormevik.washington.data.model.BaseModel
