// Cloud functions the OMW app calls (ParseCloud.callFunctionInBackground).

// UserModel.resetBanned: params {email: <the user's username>, isBanned: <boolean>}.
Parse.Cloud.define('resetBanned', async function (request) {
  const query = new Parse.Query(Parse.User);
  query.equalTo('username', request.params.email);
  const user = await query.first({ useMasterKey: true });
  if (!user) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No user ' + request.params.email);
  }
  user.set('isBanned', request.params.isBanned);
  await user.save(null, { useMasterKey: true });
  return 'OK';
});

// PushNoti.sendPush: params {email: <the receiver's username>, alert, type, data, badge, sound}.
// Pushes to the installations whose "owner" points at that user (UserModel.Login sets it).
Parse.Cloud.define('SendPush', async function (request) {
  const params = request.params;
  const userQuery = new Parse.Query(Parse.User);
  userQuery.equalTo('username', params.email);
  const where = new Parse.Query(Parse.Installation);
  where.matchesQuery('owner', userQuery);
  await Parse.Push.send({
    where: where,
    data: {
      alert: params.alert,
      type: params.type,
      data: params.data,
      badge: params.badge,
      sound: params.sound,
    },
  }, { useMasterKey: true });
  return 'OK';
});
