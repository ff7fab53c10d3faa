package app.navigators

/** The navigator of a NavHostFragment's dialog destinations (ThunkLambda kind 25). */
typealias NavHostProvider = androidx.navigation.fragment.DialogFragmentNavigator

/** The navigator of a NavHostFragment's fragment destinations, shown in its container (ThunkLambda kind 25). */
typealias ContainerNavigator = androidx.navigation.fragment.FragmentNavigator
