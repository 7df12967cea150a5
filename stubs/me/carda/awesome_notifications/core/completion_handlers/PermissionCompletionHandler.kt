// Stands in for the notifications plugin's permission callback: handle gets the permission list.
package me.carda.awesome_notifications.core.completion_handlers

interface PermissionCompletionHandler {
    fun handle(permissions: List<String>?)
}
