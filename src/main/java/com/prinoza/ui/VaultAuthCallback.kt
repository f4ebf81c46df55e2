package com.prinoza.ui

import android.hardware.biometrics.BiometricPrompt

import androidx.compose.runtime.MutableState

/**
 * Shows the vault once the biometric prompt succeeds.
 */
internal class VaultAuthCallback(private val showVault: MutableState<Boolean>) :
    BiometricPrompt.AuthenticationCallback() {
    /**
     * Only success is handled; failed or errored attempts leave showVault unchanged, and result is
     * never read.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
        showVault.value = true
    }
}
