/*
 * Gson type token capturing List<String> so deserialization keeps the element type.
 */
package com.ixdenix.ags.repo.db

import com.google.gson.reflect.TypeToken

class LocalSortieTypeToken : TypeToken<List<String>>()
