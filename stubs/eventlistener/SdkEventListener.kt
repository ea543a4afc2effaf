// Stand-in for the Facebook SDK (an ad service): the SDK's event listener component.
package eventlistener

class SdkEventListener
