package drone

/** The kind of point an edit panel works on; the same values as the field-measuring modes. */
typealias PointType = blockedit.StatusResponse
