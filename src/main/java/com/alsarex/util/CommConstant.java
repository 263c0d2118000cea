package com.alsarex.util;

public class CommConstant {
	public static final String APPSERVER_URL = "https://server.example:9443/AppMngSys/utfl-service/CRB/";
	public static final String APPSERVER_URL_IMAGE = "https://server.example:9443/image/";	
	/**
	 * Base64 text of the RSA public key; the system property carloan.rsa.publicKey, when set,
	 * replaces it.
	 */
	public static final String PUBLIC_Key = System.getProperty("carloan.rsa.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBUn3LfHk3FqxoBqtu52caCnTPTNPUspwwfIYyfXOaxADPmOH2XmcEsr+ieR7QCNsAY9coyGRKPGrmpueBJ6WEbmjAtao4f+9WAqghXV4RbOzsjxB4dILdJvQjNtZ1ku6xxUt9E2yPUNVXzb2geHimY2Z7RheE+nbNak+/erTzwQIDAQAB"); // 公钥
}
