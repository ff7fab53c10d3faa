// Stand-in for the Naver Maps SDK's com.naver.maps.map.app.OpenSourceLicenseActivity (the SDK is not served): one of the
// SDK's information screens the map's legend list opens. It shows nothing.
package com.naver.maps.map.app

import android.app.Activity

open class OpenSourceLicenseActivity : Activity()
