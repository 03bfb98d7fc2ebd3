package de.idyl.winzipaes.impl;

/**
 * Stand-in for winzipaes' BouncyCastle AES decrypter (zip4j decrypts in this stand-in).
 */
public class AESDecrypterBC implements AESDecrypter {
}
