/*
 * Names the four kinds of consent that a consent setting covers.
 */
package app.core

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
