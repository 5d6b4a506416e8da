package com.google.android.gms.crypto;

/**
 * One step of the block cipher. It works on a CipherState that it shares with the other steps.
 */
interface BlockStep {
    void mix(byte[] outB, byte[] plainT);
}
