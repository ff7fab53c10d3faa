package com.ixdenix.ags.model

/** Reply of a file upload: where the server stored the file. */
class UploadResult(val fileName: String?, val url: String)
