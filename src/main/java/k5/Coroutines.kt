package k5

// kotlinx.coroutines types under the names the ads service wiring uses.
typealias CoroutineDispatcher = kotlinx.coroutines.CoroutineDispatcher
typealias CoroutineExceptionHandler = kotlinx.coroutines.CoroutineExceptionHandler
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
typealias Job = kotlinx.coroutines.Job
typealias i0_2 = kotlinx.coroutines.CoroutineDispatcher
typealias j0_2 = kotlinx.coroutines.CoroutineExceptionHandler
typealias m0_2 = kotlinx.coroutines.CoroutineScope
typealias x1_2 = kotlinx.coroutines.Job
