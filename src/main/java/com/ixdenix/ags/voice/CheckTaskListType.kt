/*
 * Gives Gson the full generic type of a string-keyed map of nullable string lists.
 */
package com.ixdenix.ags.voice

import com.google.gson.reflect.TypeToken

class CheckTaskListType : TypeToken<Map<String, List<String?>?>?>()
