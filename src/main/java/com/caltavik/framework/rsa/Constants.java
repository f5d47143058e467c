/*
 * Holds fixed string values for the rsa package: an iv, a secret key and a public key text; only
 * publicKey is not final and can be reassigned.
 */
package com.caltavik.framework.rsa;

public class Constants {
        
	public static final String iv = "07062014";  
	public static final String secretKey = "YOUR_SECRET_KEY";
	public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm5VX0pSaFYm3Y0ouWqX5Nrvn3MyJLitkvVMT5\r"+
"QeTfB7Bb4+kFJhn7i0U7ABEGNBPdFcbZ7er+bTWfyn1cALx1cF39VaBMezQrNZa5fcnRjODUP8Cq\r"+
"J/TO8WpE3a9+1EgUe9IIYX6DhRXhS3PEy+KsN1mDUqOg0qXcg7ZrU6tV8wIDAQAB\r"
;
	
}
