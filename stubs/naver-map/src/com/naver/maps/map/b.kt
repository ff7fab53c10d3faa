// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.b (the SDK is not served): the
// renderer that the first commit's copy of the SDK's texture-view render thread
// (app.render.RenderThread) tells of its GL surface and asks to draw each frame.
package com.naver.maps.map

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

abstract class b {
    abstract fun onSurfaceCreated(gl: GL10, config: EGLConfig)

    abstract fun onSurfaceChanged(gl: GL10, width: Int, height: Int)

    abstract fun onDrawFrame(gl: GL10)
}
