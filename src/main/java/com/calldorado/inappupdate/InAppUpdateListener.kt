package com.calldorado.inappupdate

/**
 * Marks a class that hears in-app update states. The states themselves arrive through the
 * function registered with InAppUpdateManager.addUpdateStateChangeListener.
 */
interface InAppUpdateListener
