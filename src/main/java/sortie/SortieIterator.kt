package sortie

/**
 * EventBus event: a sortie recorded on this device (com.ixdenix.ags.model.Sortie, posted by
 * OnConfirmListener kind 28) is waiting for upload. AgsApp answers it by uploading the queued
 * sorties (DroneApiRepository.uploadSorties) on the IO dispatcher.
 */
interface SortieIterator
