// Local Parse backend for the OMW app: parse-server mounted at /parse on 127.0.0.1:1337,
// storing its data in the private PostgreSQL cluster that start.sh runs (port 55432).
// Started (and stopped) by start.sh / stop.sh; everything it writes goes under run/.
const path = require('path');
const fs = require('fs');

const runDir = path.join(__dirname, 'run');
fs.mkdirSync(runDir, { recursive: true });
// FSFilesAdapter keeps files under <working directory>/files and parse-server's first logger
// (made when it is loaded) writes <working directory>/logs, so work in run/ before loading them.
process.chdir(runDir);

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const PushStandIn = require('./adapters/push.js');

const serverURL = 'http://127.0.0.1:1337/parse';

const server = new ParseServer({
  appId: 'omw-local',
  clientKey: 'omw-client-key',
  masterKey: 'omw-master-key',
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: 'postgres://omw:omw@127.0.0.1:55432/omw',
  serverURL: serverURL,
  publicServerURL: serverURL,
  appName: 'OMW',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  logsFolder: path.join(runDir, 'logs'),
  // What the app's Parse Android SDK 1.17.3 expects of the classic hosted Parse:
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  protectedFields: { _User: { '*': [] } },
  protectedFieldsOwnerExempt: false,
  filesAdapter: new FSFilesAdapter(),
  fileUpload: {
    enableForPublic: true,
    enableForAnonymousUser: true,
    enableForAuthenticatedUser: true,
  },
  emailAdapter: {
    module: path.join(__dirname, 'adapters', 'mail.js'),
    options: { file: path.join(runDir, 'mail.jsonl') },
  },
  push: {
    adapter: new PushStandIn({ file: path.join(runDir, 'push.jsonl') }),
  },
  enableSanitizedErrorResponse: false,
});

// Classic Parse matched a missing field with whereNotEqualTo; on Postgres a column that no object has
// set yet fails the query instead, so the fields the app queries that way are declared up front.
const NOT_EQUAL_FIELDS = {
  ChatRoom: { receiverDeleted: 'Boolean', senderDeleted: 'Boolean' },
  _User: { isBanned: 'Boolean', userType: 'Number' },
};

async function declareFields() {
  const headers = { 'X-Parse-Application-Id': 'omw-local', 'X-Parse-Master-Key': 'omw-master-key',
    'Content-Type': 'application/json' };
  for (const className of Object.keys(NOT_EQUAL_FIELDS)) {
    const res = await fetch(serverURL + '/schemas/' + className, { headers: headers });
    const existing = res.ok ? (await res.json()).fields : null;
    const fields = {};
    for (const name of Object.keys(NOT_EQUAL_FIELDS[className])) {
      if (!existing || !existing[name]) fields[name] = { type: NOT_EQUAL_FIELDS[className][name] };
    }
    if (Object.keys(fields).length) {
      await fetch(serverURL + '/schemas/' + className, { method: existing ? 'PUT' : 'POST', headers: headers,
        body: JSON.stringify({ className: className, fields: fields }) });
    }
  }
}

async function main() {
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(1337, '127.0.0.1', function () {
    console.log('OMW parse-server running on ' + serverURL);
    declareFields().catch(function (e) { console.error('declaring fields failed:', e); });
  });
}

main().catch(function (e) {
  console.error('parse-server failed to start:', e);
  process.exit(1);
});
