// Stand-in for the Facebook SDK (an ad service): the HTTP method and logging behaviour of its requests.
package com.facebook

enum class HttpMethod { GET }

enum class LoggingBehavior { APP_EVENTS }
