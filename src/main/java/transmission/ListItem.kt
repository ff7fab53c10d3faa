package transmission

/** An entry of a camera list that the camera link reports as changed (CameraListener.onListItemChanged). */
class ListItem
