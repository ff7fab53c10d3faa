package transmission

/** A camera setting field that the camera link reports as changed (CameraListener.onFieldChanged). */
class Field
