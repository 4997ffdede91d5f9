/*
 * Declares a class with no fields, methods or constructor parameters.
 */
package com.video.live.chat.billing.model

class EmptyModel
