package sortie

/**
 * EventBus event: posted when locally recorded sorties are waiting for upload. AgsApp answers it
 * by uploading them (DroneApiRepository.uploadSorties) on the IO dispatcher.
 */
class SortieIterator
