// STAND-IN for parse-server's push adapter (@parse/push-adapter, which hands Android pushes to
// Firebase Cloud Messaging): nothing is sent; each installation a push goes to is appended as one
// JSON line to options.file (run/push.jsonl) with its owner, deviceToken and the push's body.data.
// (Real FCM would deliver body.data to the device as a JSON string under the data-map key "data".)
const fs = require('fs');

function PushStandIn(options) {
  this.file = options.file;
}

PushStandIn.prototype.getValidPushTypes = function () {
  return ['android', 'ios'];
};

PushStandIn.prototype.send = function (body, installations) {
  const file = this.file;
  const time = new Date().toISOString();
  const results = installations.map(function (installation) {
    fs.appendFileSync(file, JSON.stringify({
      time: time,
      installationId: installation.installationId,
      deviceType: installation.deviceType,
      deviceToken: installation.deviceToken,
      owner: installation.owner ? installation.owner.objectId : null,
      data: body.data,
    }) + '\n');
    return {
      device: { deviceType: installation.deviceType, deviceToken: installation.deviceToken },
      transmitted: true,
    };
  });
  return Promise.resolve(results);
};

module.exports = PushStandIn;
