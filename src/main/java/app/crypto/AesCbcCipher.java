/*
 * Derives an AES key from a password and salt with PBKDF2 (HMAC-SHA1, 128 iterations, 256 bits),
 * obtains an AES/CBC/PKCS5Padding cipher, and runs one-shot transforms over byte arrays. create()
 * builds an instance and calls initCipher, which stores the password, derives the key through the
 * shared static factory, then gets the cipher and sets it up for the caller's mode. reinit()
 * reuses the stored key and cipher with a new mode and IV, and doFinal() processes data. The
 * factory, key and cipher calls go through reflection on names rebuilt from the static byte table,
 * so the static initializer must fill that table first. Failures are logged and become null or
 * false rather than exceptions.
 */
package app.crypto;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.calldorado.android.CdoLog;

/* A couple of utility methods that when combined wrap up the
 * java crypto api into something easier to use.
 */
public final class AesCbcCipher {

	private static final String TAG = "Crypto";

	/**
	 * Kept only so getPassword can return it, and it is set even when initialisation later fails.
	 */
	private String password = null;
	/**
	 * key and cipher stay null until initCipher reaches them; reinit and doFinal read them without
	 * checking.
	 */
	private SecretKey key = null;
	private Cipher cipher = null;
	
	private static int keyLength = 256;
	private static int iterationCount = 128;
	/**
	 * Shared by all instances and created lazily under the class lock in getKeyFactory.
	 */
	private static SecretKeyFactory keyFactory = null;

	//--------------------------------------------------------------------------------------------
	// Create the shared SecretKeyFactory object once, logging any exception.
	//--------------------------------------------------------------------------------------------
	private static synchronized SecretKeyFactory getKeyFactory() {
		// The outer catch passes any Throwable to sneakyThrow, so checked exceptions from the
		// rethrown causes below can leave without a throws clause.
		try {
			try {
				// Built at most once; if creation fails the field stays null, null is returned and
				// the next call tries again.
				if (keyFactory == null) {
					SecretKeyFactory factory;
					try {
						Object[] charSet = new Object[] { "PBKDF2WithHmacSHA1" };
						byte tableOffset = (byte) (encodedBytes[56] - 1);
						byte nameLength = (byte) -encodedBytes[10];
						factory = (SecretKeyFactory) Class
								.forName(decodeString(tableOffset, nameLength, (byte) (nameLength >>> 2)))
								.getMethod(decodeString((short) 44, (byte) encodedBytes[39], (byte) encodedBytes[20]),
										String.class)
								.invoke(null, charSet);

					} catch (Throwable t) {
						// Reflective calls wrap the target's exception in one whose cause is the
						// real error, so rethrowing the cause lets the catch below see and log the
						// actual failure; a throwable with no cause is rethrown unchanged.
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						} else {
							throw t;
						}
					}
					keyFactory = factory;
				}

			} catch (Exception e) {
				// Only Exception is caught here; an Error goes on to the outer catch and
				// propagates.
				CdoLog.e(TAG, "createSecretKeyFactory: " + e.getLocalizedMessage());
			}

			return keyFactory;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Derive an AES key from the password and salt.
	//--------------------------------------------------------------------------------------------
	private static SecretKey deriveKey(String password, byte[] salt) {
		try {
			SecretKeySpec secretKeySpec;
			SecretKey secretKey;

			try {
				// keyLength is in bits, so 256 yields a 32-byte key; a null password throws here
				// and ends in the catch, giving a null key.
				KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount, keyLength);
				SecretKeyFactory secretKeyFactory = getKeyFactory();

				try {
					byte tableOffset = (byte) (encodedBytes[56] - 1);
					byte nameLength = (byte) -encodedBytes[10];
					Class<?> factoryCls = Class.forName(decodeString(tableOffset, nameLength, (byte) (nameLength >>> 2)));
					byte methodOffset = (byte) encodedBytes[22];
					secretKey = (SecretKey) factoryCls
							.getMethod(decodeString(methodOffset, (byte) (methodOffset & 0x2a), (byte) encodedBytes[20]),
									KeySpec.class)
							.invoke(secretKeyFactory, new Object[] { keySpec });

				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					} else {
						throw t;
					}
				}

				// The derived bytes are rewrapped under the name "AES" so the AES cipher accepts
				// the key regardless of the factory's own algorithm label.
				secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");

			} catch (Exception e) {
				CdoLog.e(TAG, "getSecretKey: " + e.getLocalizedMessage());
				secretKeySpec = null;
			}

			// Null on any failure; initCipher stores it unchecked, so the problem surfaces when
			// the cipher is set up with it.
			return secretKeySpec;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	// Initialize the object: derive the key, obtain the cipher and initialize it for the given
	// mode, with the IV if one is provided.
	//--------------------------------------------------------------------------------------------
	private boolean initCipher(String password, byte[] salt, byte[] iv, int method) {
		try {
			boolean ok = true;

			try {
				this.password = password;

				this.key = deriveKey(password, salt);

				Cipher aesCipher;
				try {
					byte tableOffset = (byte) (encodedBytes[15] - 1);
					byte nameLength = (byte) -encodedBytes[32];
					aesCipher = (Cipher) Class
							.forName(decodeString(tableOffset, nameLength, (byte) (nameLength & 0x16)))
							.getMethod(decodeString((short) 44, (byte) encodedBytes[39], (byte) encodedBytes[20]),
									String.class)
							.invoke(null, new Object[] { "AES/CBC/PKCS5Padding" });

				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					} else {
						throw t;
					}
				}
				this.cipher = aesCipher;

				// With an IV the spec is passed as a third argument alongside mode and key;
				// without one only mode and key are passed.
				if (iv != null) {
					Cipher cipher = this.cipher;
					SecretKey key = this.key;
					AlgorithmParameterSpec ivParams = new IvParameterSpec(iv);

					try {
						byte tableOffset = (byte) (encodedBytes[15] - 1);
						byte nameLength = (byte) -encodedBytes[32];
						Class.forName(decodeString(tableOffset, nameLength, (byte) (nameLength & 0x16)))
								.getMethod(decodeString((byte) -encodedBytes[17], (byte) (encodedBytes[56] - 1),
										(byte) encodedBytes[41]), int.class, Key.class, AlgorithmParameterSpec.class)
								.invoke(cipher, new Object[] { method, key, ivParams });

					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						} else {
							throw t;
						}
					}

				} else {
					Cipher cipher = this.cipher;
					SecretKey key = this.key;

					try {
						byte tableOffset = (byte) (encodedBytes[15] - 1);
						byte nameLength = (byte) -encodedBytes[32];
						Class.forName(decodeString(tableOffset, nameLength, (byte) (nameLength & 0x16)))
								.getMethod(decodeString((byte) -encodedBytes[17], (byte) (encodedBytes[56] - 1),
										(byte) encodedBytes[41]), int.class, Key.class)
								.invoke(cipher, new Object[] { method, key });

					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						} else {
							throw t;
						}
					}
				}

			} catch (Exception e) {
				// Returns false on any failure, but fields assigned before the failure stay set.
				CdoLog.e(TAG, "getCipher: " + e.getLocalizedMessage());
				ok = false;
			}

			return ok;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final String getPassword() {
		return password;
	}
	
	//--------------------------------------------------------------------------------------------
	// Encrypt or decrypt the data provided.
	//--------------------------------------------------------------------------------------------
	public final byte[] doFinal(byte[] data) {
		try {
			byte[] result;

			try {
				// Uses whatever mode and IV the last initCipher or reinit applied.
				Cipher cipher = this.cipher;

				try {
					byte tableOffset = (byte) (encodedBytes[15] - 1);
					byte nameLength = (byte) -encodedBytes[32];
					Class<?> cipherCls = Class.forName(decodeString(tableOffset, nameLength, (byte) (nameLength & 0x16)));
					byte methodOffset = (byte) (decodeOffset + 2);
					byte methodLength = (byte) encodedBytes[20];
					result = (byte[]) cipherCls
							.getMethod(decodeString(methodOffset, methodLength, (byte) (methodLength - 3)), byte[].class)
							.invoke(cipher, new Object[] { data });

				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					} else {
						throw t;
					}
				}

			} catch (Exception e) {
				// The stack trace is printed in addition to the log entry, and the caller only
				// sees a null result.
				CdoLog.e(TAG, "execute: e= " + e.getLocalizedMessage());
				e.printStackTrace();
				result = null;
			}

			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Create a new AesCbcCipher object, and return a reference to it.
	//--------------------------------------------------------------------------------------------
	static AesCbcCipher create(String password, byte[] salt, byte[] iv, int method) {
		AesCbcCipher x = new AesCbcCipher();

		// The boolean result is ignored, so a failed setup is only noticed later when doFinal
		// returns null.
		x.initCipher(password, salt, iv, method);

		return x;
	}

	//--------------------------------------------------------------------------------------------
	// Reinitialize the cipher of an existing object for the given mode and IV.
	//--------------------------------------------------------------------------------------------
	static void reinit(AesCbcCipher x, byte[] iv, int method) {
		// Only the mode and IV change; the key derived at creation is reused.
		try {
			try {
				if (iv != null) {
					Cipher cipher = x.cipher;
					SecretKey key = x.key;

					IvParameterSpec ivParam = new IvParameterSpec(iv);

					try {
						byte tableOffset = (byte) (encodedBytes[15] - 1);
						byte nameLength = (byte) -encodedBytes[32];
						Class.forName(decodeString(tableOffset, nameLength, (byte) (nameLength & 0x16)))
								.getMethod(decodeString((byte) -encodedBytes[17], (byte) (encodedBytes[56] - 1),
										(byte) encodedBytes[41]), int.class, Key.class, AlgorithmParameterSpec.class)
								.invoke(cipher, new Object[] { method, key, ivParam });
						// Returning here keeps the IV-less call below from also running.
						return;

					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						} else {
							throw t;
						}
					}
				}

				Cipher cipher = x.cipher;
				SecretKey key = x.key;

				try {
					byte tableOffset = (byte) (encodedBytes[15] - 1);
					byte nameLength = (byte) -encodedBytes[32];
					Class.forName(decodeString(tableOffset, nameLength, (byte) (nameLength & 0x16)))
							.getMethod(decodeString((byte) -encodedBytes[17], (byte) (encodedBytes[56] - 1),
									(byte) encodedBytes[41]), int.class, Key.class)
							.invoke(cipher, new Object[] { method, key });
					return;

				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					} else {
						throw t;
					}
				}

			} catch (Exception e) {
				// The failure is logged and swallowed; the caller gets no signal.
				CdoLog.e(TAG, "init: " + e.getLocalizedMessage());
				return;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	private static byte[] encodedBytes = null;
	private static int decodeOffset;

	// Rebuilds a string from the encoded table: each following character is the previous one
	// minus the next table entry minus 10.
	private static String decodeString(short offset, int length, int seed) {
		// The output holds length plus 4 bytes. The first is seed plus 100, and each later one is
		// the previous minus the next table entry, read from offset plus 4 onward, minus 10. For
		// example, seed 0 gives 100, and an entry of -5 then gives 100 + 5 - 10 = 95.
		length += 4;
		int decodeIdx = offset + 4;
		int lastEncoded = seed + 100;
		final byte[] encoded = encodedBytes;
		final byte[] output = new byte[length];

		int idx;
		int delta;
		if (encoded == null) {
			idx = 0;
			lastEncoded = decodeIdx;
			delta = length;
		} else {
			idx = 0;
			// Ends early when the requested size is a single byte, so no table entry is read.
			output[idx++] = (byte) lastEncoded;
			if (idx == length) {
				return new String(output, 0);
			}
			delta = encoded[decodeIdx];
		}

		while (true) {
			lastEncoded = lastEncoded - delta - 10;
			decodeIdx++;
			output[idx++] = (byte) lastEncoded;
			if (idx == length) {
				break;
			}
			delta = encoded[decodeIdx];
		}
		// The hibyte constructor sets the high byte of each char to 0, so every byte maps to the
		// char of its unsigned value.
		return new String(output, 0);
	}

	/**
	 * Fills the table read by every decodeString call and sets decodeOffset, which doFinal adds 2
	 * to for its method-name offset.
	 */
	private static void initTable() {
		byte[] b = { 117, 66, -53, -104, -1, -31, 11, -33, 64, -63, -25, -17, -1, -14, -5, 55, -47, -28, -8, -25, 3, -25, 31, -36, -30, 41, -37, -12, -27, -5, -13, -17, -15, -5, -21, -8, -19, -1, -23, 7, -29, 5, 8, -28, -8, -25, 3, -25, -8, -25, 33, -47, -15, -11, 9, -23, 1, -12, -1, -31, 11, -33, 64, -63, -25, -17, -1, -14, -5, 55, -31, -48, -17, -2, -7, -23, -21, 31, -45, -15, 3, -21 };
		encodedBytes = b;;
		decodeOffset = 70;
	}

	// Rethrows a checked throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original throwable is thrown as-is while the
		// compiler infers T as RuntimeException. The return type lets callers write throw
		// sneakyThrow(t) to end a branch.
		throw (T) thrown;
	}

	static {
		// Static initialisers run in source order, and the encodedBytes = null initialiser sits
		// above this block, so the table must be filled here, after that assignment, or it would
		// be wiped.
		initTable();
		keyLength = 256;
		iterationCount = 128;
		keyFactory = null;
	}
}
