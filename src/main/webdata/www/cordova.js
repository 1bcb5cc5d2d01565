// Stand-in for PhoneGap 2.x cordova.js: cordova.exec(success, fail, service, action, args) runs the
// native plugin through the _cordovaNative bridge; the plugin's result comes back through
// cordova.callbackFromNative(callbackId, ok, message).
var cordova = {
    callbackId: 0,
    callbacks: {},
    exec: function (success, fail, service, action, args) {
        var id = service + (cordova.callbackId++);
        cordova.callbacks[id] = { success: success, fail: fail };
        _cordovaNative.exec(service, action, id, JSON.stringify(args || []));
    },
    callbackFromNative: function (id, ok, message) {
        var callback = cordova.callbacks[id];
        if (!callback) {
            return;
        }
        delete cordova.callbacks[id];
        if (ok && callback.success) {
            callback.success(message);
        } else if (!ok && callback.fail) {
            callback.fail(message);
        }
    }
};
