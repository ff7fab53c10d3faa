package app.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** A view-model provider over [store]; [get] takes the class first, as ThunkLambda kind 25 calls it. */
class ViewModelProviderFactory(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) :
    ViewModelProvider(store, factory, extras) {
    fun <T : ViewModel> get(modelClass: KClass<T>, key: String): T = get(key, modelClass.java)
}
