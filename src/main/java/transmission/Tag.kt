package transmission

/** A camera tag that the camera link reports (CameraListener.onTagChanged, onTagsChanged). */
class Tag
