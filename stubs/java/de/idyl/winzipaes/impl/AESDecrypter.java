package de.idyl.winzipaes.impl;

/**
 * Stand-in for the winzipaes AES decrypter interface. zip4j does the decrypting in this
 * stand-in, so the decrypter only names the engine the app chose.
 */
public interface AESDecrypter {
}
