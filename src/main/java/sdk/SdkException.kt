/*
 * An open unchecked exception that SDK errors, such as SdkServiceException, extend.
 */
package sdk

open class SdkException(message: String?) : RuntimeException(message)
