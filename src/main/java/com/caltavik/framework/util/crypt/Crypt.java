package com.caltavik.framework.util.crypt;

public class Crypt {
	static {
		System.loadLibrary("crypt");
	}

	public byte[] GetKey() {
		return GetKeyJni();
	}
	public byte[] GetSDKKey() {
		return GetSDKKeyJni();
	}
	public int Encrypt(byte[] pbyInBuffer, int nInBufferLength, byte[] pbyOutBuffer, int nOutBufferLength, byte[] keys) {
		return EncryptJni(pbyInBuffer, nInBufferLength, pbyOutBuffer, nOutBufferLength, keys);
	}
	public int Decrypt(byte[] pbyInBuffer, int nInBufferLength, byte[] pbyOutBuffer, int nOutBufferLength, byte[] keys) {
		return DecryptJni(pbyInBuffer, nInBufferLength, pbyOutBuffer, nOutBufferLength, keys);
	}
	
    public String getMd5(String file){
    	return Md5File(file);
    }

    private native String Md5String(String str);// 计算字符的MD5

    private native String Md5File(String file);// 计算文件的MD5
 

	private native byte[] GetKeyJni();
	private native byte[] GetSDKKeyJni();
	private native int EncryptJni(byte[] pbyInBuffer, int nInBufferLength, byte[] pbyOutBuffer, int nOutBufferLength, byte[] keys);
	private native int DecryptJni(byte[] pbyInBuffer, int nInBufferLength, byte[] pbyOutBuffer, int nOutBufferLength, byte[] keys);
}
