// STAND-IN for a real mail adapter (e.g. one sending through an SMTP or mail API service):
// nothing is sent; each mail parse-server would send (password reset, verification, other)
// is appended as one JSON line to options.file (run/mail.jsonl).
const fs = require('fs');

module.exports = function (options) {
  const file = options.file;

  function record(entry) {
    entry.time = new Date().toISOString();
    fs.appendFileSync(file, JSON.stringify(entry) + '\n');
    return Promise.resolve();
  }

  function userInfo(user) {
    return {
      objectId: user.id,
      username: user.get('username'),
      email: user.get('email'),
    };
  }

  return {
    sendMail: function (mail) {
      return record({ kind: 'mail', to: mail.to, subject: mail.subject, text: mail.text });
    },
    sendPasswordResetEmail: function (args) {
      return record({ kind: 'passwordReset', appName: args.appName, link: args.link, user: userInfo(args.user) });
    },
    sendVerificationEmail: function (args) {
      return record({ kind: 'verification', appName: args.appName, link: args.link, user: userInfo(args.user) });
    },
  };
};
