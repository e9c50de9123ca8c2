package com.raltatia

/**
 * The task SDK's API credentials and endpoints, as [SecretsInitialiser] unpacks them from the host's key blob.
 */
data class ApiSecret(
    val hmac: String,
    val id: String,
    val secret: String,
    val code: String,
    val sentryUrl: String,
    val tutelaApiKey: String,
    val apiUrl: String,
    val dataUrl: String
)
