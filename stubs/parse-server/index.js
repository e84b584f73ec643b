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

async function main() {
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(1337, '127.0.0.1', function () {
    console.log('OMW parse-server running on ' + serverURL);
  });
}

main().catch(function (e) {
  console.error('parse-server failed to start:', e);
  process.exit(1);
});
